/*
 * Controller state made of 22 PhysicsBody slots, a parallel array of slot ids, an enabled flag and
 * a rotation quaternion. The slots are allocated once in the constructor. reset and copyFrom then
 * overwrite them in place instead of replacing them. update refreshes the first body and hands
 * this state to ShotPlanner along with an x line derived from scene constants.
 */
package app.physics;

import app.geometry.ShapeScene;
import app.geometry.ShotPlanner;
import math.vector.Quaternion;
import math.vector.Vector3;

public class ControllerState {
    public static final int MAX_TOUCHES = 22;
    public Quaternion transform;
    public PhysicsBody[] slots = new PhysicsBody[MAX_TOUCHES];
    public boolean enabled;
    public int[] slotIds;

    public ControllerState() {
        this.enabled = true;
        // Ids start at 0, so no entry counts as free for addSlot until clearSlots sets them to -1.
        slotIds = new int[MAX_TOUCHES];
        for (int i = 0; i < this.slots.length; i++) {
            // Each slot gets its own Vector3 at (halfWidth, 0, 0), with the loop index as the
            // second constructor argument.
            Vector3 loc = new Vector3(ShapeScene.halfWidth, 0, 0);
            this.slots[i] = new PhysicsBody(loc, i);
        }
        this.transform = new Quaternion();
    }

    public void clearSlots() {
        for (int i = 0; i < MAX_TOUCHES; i++) {
            this.slotIds[i] = -1;
        }
    }

    /**
     * Stores i in the first entry holding -1 and nowhere else. If no entry is free, the id is not
     * stored.
     */
    public void addSlot(int i) {
        for (int i2 = 0; i2 < MAX_TOUCHES; i2++) {
            if (this.slotIds[i2] == -1) {
                this.slotIds[i2] = i;
                // stop after filling the first free slot
                i2 = MAX_TOUCHES;
            }
        }
    }

    public void update() {
        this.slots[0].resetIfStale();
        double correctLineX = (ShapeScene.centerX - ShapeScene.radiusC);
        ShotPlanner.planShot(
                this,
                correctLineX,
                0,
                0,
                true
        );
    }

    public void reset() {
        this.enabled = true;
        for (int i = 0; i < this.slots.length; i++) {
            this.slots[i].resetIfStale();
            // Sets ids to 0, not -1, so clearSlots must run again before addSlot can find a free
            // entry.
            this.slotIds[i] = 0;
        }
        this.transform.set(0, 0, 0, 1);
    }

    /**
     * Copies element by element into the existing bodies and quaternion, so the two states share
     * no objects afterwards.
     */
    public void copyFrom(ControllerState controllerState) {
        this.enabled = controllerState.enabled;
        for (int i = 0; i < MAX_TOUCHES; i++) {
            this.slots[i].assign(controllerState.slots[i]);
            this.slotIds[i] = controllerState.slotIds[i];
        }
        this.transform.copyFrom(controllerState.transform);
    }
}
