/*
 * Edge from start to end whose constructor derives a unit normal (start.y−end.y, end.x−start.x)
 * and a unit direction pointing from end back to start. start and end are kept by reference, not
 * copied.
 */
package app.physics;

import math.vector.Vector3;

public class Edge {
    public Vector3 start;
    public Vector3 end;
    public Vector3 normal;
    public Vector3 direction;
    public boolean isSensor;
    public boolean isEnabled;
    public boolean isVisible;
    public boolean isSolid;

    public Edge(Vector3 vec3, Vector3 vec32) {
        this.start = vec3;
        this.end = vec32;
        this.normal = new Vector3(vec3.vy - vec32.vy, vec32.vx - vec3.vx, 0.0d);
        this.normal.normalize();
        this.direction = new Vector3(this.start.vx - this.end.vx, this.start.vy - this.end.vy, 0.0d);
        this.direction.normalize();
    }
}
