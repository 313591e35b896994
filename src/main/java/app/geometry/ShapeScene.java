/*
 * Builds the geometry of a rectangle whose half extents scale with one progress value, and keeps
 * it in static fields shared by the whole program. The geometry is a half-ring mesh, six marker
 * points, six Pocket and six AngleRange objects at the corners and long-side midpoints, and an
 * outline of 18 straight Edge segments joined by 24 AngleTolerance arcs. initResources must run
 * first, because it allocates the mesh, the marker vectors and the palette that updateGeometry
 * writes into or reads. updateGeometry then rebuilds everything from progress and a palette index,
 * and each call replaces the object arrays with new ones. placeMarkers only moves the existing
 * marker vectors, and any later updateGeometry call overwrites its positions.
 */
package app.geometry;

import app.physics.AngleRange;
import app.physics.AngleTolerance;
import app.physics.Edge;
import app.physics.Pocket;
import app.screens.Dimensions;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.VertexAttribute;
import math.vector.Vector3;

public class ShapeScene {
  /**
   * Holds the last value passed to updateGeometry. That method's parameter has the same name and
   * shadows this field, so the assignment there is qualified with the class name.
   */
  public static float progress;
  
  /**
   * Half extents of the inner rectangle. halfWidth is twice halfHeight after every update, because
   * both come from the same length with factors 0.5 and 0.25.
   */
  public static double halfWidth;
  
  public static double halfHeight;
  
  /**
   * The half extents grown by a fixed 0.08 on each axis; aspectRatio is the quotient of this pair.
   */
  public static double outerWidth;
  
  public static double outerHeight;
  
  public static double aspectRatio;
  
  /**
   * Together with radiusC, this sets the centre of the ring mesh on the x axis. It is negative
   * whenever length is positive, so the ring then sits left of the origin.
   */
  public static double centerX;
  
  public static double radiusA;
  
  public static double radiusB;
  
  public static double radiusC;
  
  /**
   * Added to each knob's first radius to give its second radius.
   */
  public static double margin = 0.002D;
  
  /**
   * updateGeometry resets this to 0.003 on every call, so the initializer value only lasts until
   * the first update.
   */
  public static double step = 0.005D;
  
  /**
   * Refers to the shared palette Color object itself, not a copy.
   */
  public static Color currentColor;
  
  public static Color whiteColor;
  
  public static Color[] palette;
  
  /**
   * Allocated once, then moved in place with set, so any code holding these references sees every
   * repositioning.
   */
  public static Vector3[] markers;
  
  /**
   * Must not change after initResources. The mesh's vertex and index capacity is fixed there,
   * while updateGeometry sizes its arrays from the current value.
   */
  public static int segmentCount = 24;
  
  /**
   * Radial width of the ring. The inner and outer radii are radiusC minus and plus half of it,
   * which is 0.002 each way by default.
   */
  public static float ringThickness = 0.004F;
  
  public static Mesh mesh;
  
  /**
   * Rebuilt as a new array on each updateGeometry call. Code that kept an earlier array keeps the
   * old geometry.
   */
  public static Pocket[] knobs;
  
  public static AngleRange[] pins;
  
  public static Edge[] edges;
  
  /**
   * The six grouped edge arrays hold the same Edge objects as edges, three each.
   */
  public static Edge[] bottomEdges;
  
  public static Edge[] topEdges;
  
  public static Edge[] rightEdges;
  
  public static Edge[] frontEdges;
  
  public static Edge[] backEdges;
  
  public static Edge[] leftEdges;
  
  public static AngleTolerance[] arcs;
  
  /**
   * The six side-arc arrays hold the same objects as arcs, four each.
   */
  public static AngleTolerance[] sideArcsOne;
  
  public static AngleTolerance[] sideArcsTwo;
  
  public static AngleTolerance[] sideArcsThree;
  
  public static AngleTolerance[] sideArcsFour;
  
  public static AngleTolerance[] sideArcsFive;
  
  public static AngleTolerance[] sideArcsSix;
  
  public static void initResources() {
    // Usage value 1 with three components declares a position-only vertex. With 24 segments the
    // mesh holds 50 vertices and 144 indices, exactly the sizes updateGeometry uploads.
    mesh = new Mesh(true, segmentCount * 2 + 2, segmentCount * 6, new VertexAttribute[] { new VertexAttribute(1, 3, "a_position") });
    markers = new Vector3[6];
    markers[0] = new Vector3();
    markers[1] = new Vector3();
    markers[2] = new Vector3();
    markers[3] = new Vector3();
    markers[4] = new Vector3();
    markers[5] = new Vector3();
    whiteColor = new Color(1.0F, 1.0F, 1.0F, 1.0F);
    // Seven entries, so updateGeometry's colorIndex must lie in 0 to 6.
    palette = new Color[7];
    palette[0] = new Color(0.13114753F, 0.32786885F, 0.6229508F, 1.0F);
    palette[1] = new Color(0.19672132F, 0.55737704F, 0.13114753F, 1.0F);
    palette[2] = new Color(0.75409836F, 0.6393443F, 0.0F, 1.0F);
    palette[3] = new Color(0.6885246F, 0.41967213F, 0.032786883F, 1.0F);
    palette[4] = new Color(0.6262295F, 0.19672132F, 0.19672132F, 1.0F);
    palette[5] = new Color(0.44262296F, 0.27868852F, 0.6032787F, 1.0F);
    palette[6] = new Color(0.19672132F, 0.19672132F, 0.19672132F, 1.0F);
  }
  
  public static void placeMarkers() {
    // Lays the markers out in three columns at x = -halfWidth, 0 and +halfWidth and two rows at y
    // = ±halfHeight, all at z = 2 × halfHeight. markers must already exist from initResources.
    markers[0].set(-halfWidth, halfHeight, halfHeight * 2.0D);
    markers[1].set(0.0D, halfHeight, halfHeight * 2.0D);
    markers[2].set(halfWidth, halfHeight, halfHeight * 2.0D);
    markers[3].set(-halfWidth, -halfHeight, halfHeight * 2.0D);
    markers[4].set(0.0D, -halfHeight, halfHeight * 2.0D);
    markers[5].set(halfWidth, -halfHeight, halfHeight * 2.0D);
  }
  
  /**
   * A colorIndex outside 0 to 6 throws ArrayIndexOutOfBoundsException before any geometry changes,
   * leaving only progress updated.
   */
  public static void updateGeometry(float progress, int colorIndex) {
    ShapeScene.progress = progress;
    currentColor = palette[colorIndex];
    step = 0.003D;
    // 0.3048 converts feet to metres
    double length = progress - 0.291666667D;
    halfWidth = 0.5D * length * 0.3048D;
    halfHeight = 0.25D * length * 0.3048D;
    outerWidth = halfWidth + 0.08D;
    outerHeight = halfHeight + 0.08D;
    // For the progress 9 example: 1.40715 / 0.743575 ≈ 1.892.
    aspectRatio = outerWidth / outerHeight;
    radiusA = halfHeight;
    radiusB = 0.408938078D * length * 0.3048D;
    centerX = -0.292659008D * length * 0.3048D;
    radiusC = 0.0826562062D * length * 0.3048D;
    // Half ring strip: an inner and an outer vertex per segment step
    float[] vertices = new float[(segmentCount * 2 + 2) * 3];
    // The loop runs segmentCount + 1 steps so that the last pair closes the half ring. angle /
    // segmentCount goes from 0 to π, and since its sine is never negative, x stays at or left of
    // centerX. The strip runs from the top point (centerX, +r) through (centerX - r, 0) to the
    // bottom point (centerX, -r). Each step writes six floats: the inner vertex, then the outer
    // one.
    for (int segment = 0; segment <= segmentCount; segment++) {
      double angle = segment * 3.141592653589793D;
      int i = segment * 6;
      vertices[i] = (float)(centerX - (radiusC - (ringThickness / 2.0F)) * Math.sin(angle / segmentCount));
      vertices[i + 1] = (float)((radiusC - (ringThickness / 2.0F)) * Math.cos(angle / segmentCount));
      vertices[i + 2] = 0.0F;
      vertices[i + 3] = (float)(centerX - (radiusC + (ringThickness / 2.0F)) * Math.sin(angle / segmentCount));
      vertices[i + 4] = (float)((radiusC + (ringThickness / 2.0F)) * Math.cos(angle / segmentCount));
      vertices[i + 5] = 0.0F;
    } 
    // Two triangles per segment
    short[] indices = new short[segmentCount * 6];
    // With j = 2k, vertices j and j+2 are consecutive inner points and j+1 and j+3 are the
    // matching outer points, so the two triangles fill the quad between steps k and k+1. The last
    // segment reaches index 2 × segmentCount + 1, which must fit in a short.
    for (int segment = 0; segment < segmentCount; segment++) {
      int i = segment * 6;
      int j = segment * 2;
      indices[i] = (short)j;
      indices[i + 1] = (short)(j + 2);
      indices[i + 2] = (short)(j + 3);
      indices[i + 3] = (short)j;
      indices[i + 4] = (short)(j + 3);
      indices[i + 5] = (short)(j + 1);
    } 
    mesh.setVertices(vertices);
    mesh.setIndices(indices);
    // Overwrites any placeMarkers layout: columns at ±3/4 halfWidth and 0, rows at ±halfHeight/2,
    // and a fixed z of 0.75.
    markers[0].set(halfWidth * -3.0D / 4.0D, halfHeight / 2.0D, 0.75D);
    markers[1].set(0.0D, halfHeight / 2.0D, 0.75D);
    markers[2].set(halfWidth * 3.0D / 4.0D, halfHeight / 2.0D, 0.75D);
    markers[3].set(halfWidth * -3.0D / 4.0D, -halfHeight / 2.0D, 0.75D);
    markers[4].set(0.0D, -halfHeight / 2.0D, 0.75D);
    markers[5].set(halfWidth * 3.0D / 4.0D, -halfHeight / 2.0D, 0.75D);
    // About 0.0905; the straight rails stop this far short of each corner.
    double inset = 0.128D / Math.sqrt(2.0D);
    double cornerAngle = Math.toRadians(28.7D);
    double bevelAngle = Math.toRadians(18.6D);
    // Subtracting -0.0385 adds it, giving bevelCenterA ≈ 0.1090 and bevelCenterB ≈ 0.1098. That
    // centre is 0.0385 = 0.1145 - 0.076 away from the 0.076 corner arc's centre, so the corner arc
    // and the 0.1145 bevel arc touch internally.
    double bevelCenterA = inset - -0.038500000000000006D * Math.sin(cornerAngle);
    double bevelCenterB = 0.076D - -0.038500000000000006D * Math.cos(cornerAngle);
    double bevelTotal = cornerAngle + bevelAngle;
    // bevelStart lies on the 0.1145 bevel arc at cornerAngle + bevelAngle = 47.3°. The end point
    // steps 0.1 along (-cos, sin), which is perpendicular to that radius, so the bevel edge leaves
    // the arc along its tangent.
    double bevelStartA = bevelCenterA - Math.sin(bevelTotal) * 0.1145D;
    double bevelStartB = bevelCenterB - Math.cos(bevelTotal) * 0.1145D;
    double bevelEndA = bevelStartA - Math.cos(bevelTotal) * 0.1D;
    double bevelEndB = Math.sin(bevelTotal) * 0.1D + bevelStartB;
    // notchSweep is 90° - 37.7° = 52.3°. notchCenter ≈ (0.0935, 0.0586) sits 0.027 in from the
    // 0.08 arc's centre at (0.11, 0.08). Since 0.08 - 0.027 = 0.053, the 0.053 notch arc touches
    // that arc internally.
    double notchAngle = Math.toRadians(37.7D);
    double notchSweep = 1.5707963267948966D - notchAngle;
    double notchCenterX = 0.11D - 0.027000000000000003D * Math.sin(notchAngle);
    double notchCenterY = 0.08D - 0.027000000000000003D * Math.cos(notchAngle);
    // Four knobs sit 0.048 outside each corner with radius 0.09, and two sit at x = 0, 0.052
    // beyond the long sides, with radius 0.054. The angle argument points from each knob toward
    // the origin; for example, knobs[0] at (+, +) gets -3π/4. The next argument repeats the array
    // index.
    knobs = new Pocket[6];
    knobs[0] = new Pocket(new Vector3(halfWidth + 0.048D, halfHeight + 0.048D, 0.0D), 0.09D, margin + 0.09D, -2.356194490192345D, 0, 0, Constants.ballRadius, halfWidth, halfHeight);
    knobs[1] = new Pocket(new Vector3(0.0D, halfHeight + 0.052D, 0.0D), 0.054D, margin + 0.054D, -1.5707963267948966D, 1, 0, Constants.ballRadius, halfWidth, halfHeight);
    knobs[2] = new Pocket(new Vector3(-halfWidth - 0.048D, halfHeight + 0.048D, 0.0D), 0.09D, margin + 0.09D, -0.7853981633974483D, 2, 0, Constants.ballRadius, halfWidth, halfHeight);
    knobs[3] = new Pocket(new Vector3(-halfWidth - 0.048D, -halfHeight - 0.048D, 0.0D), 0.09D, margin + 0.09D, 0.7853981633974483D, 3, 0, Constants.ballRadius, halfWidth, halfHeight);
    knobs[4] = new Pocket(new Vector3(0.0D, -halfHeight - 0.052D, 0.0D), 0.054D, margin + 0.054D, 1.5707963267948966D, 4, 0, Constants.ballRadius, halfWidth, halfHeight);
    knobs[5] = new Pocket(new Vector3(halfWidth + 0.048D, -halfHeight - 0.048D, 0.0D), 0.09D, margin + 0.09D, 2.356194490192345D, 5, 0, Constants.ballRadius, halfWidth, halfHeight);
    // Corner pins sit exactly on the corners, and the midside pins sit 0.02 inside the long sides.
    // Each angle points away from the origin, for example π/4 for pins[0] at (+, +), and all six
    // share the same 3π/8 final value.
    pins = new AngleRange[6];
    pins[0] = new AngleRange(new Vector3(halfWidth + 0.0D, halfHeight + 0.0D, 0.0D), 0.075D, 0.7853981633974483D, 1.1780972450961724D);
    pins[1] = new AngleRange(new Vector3(0.0D, halfHeight + -0.02D, 0.0D), 0.1D, 1.5707963267948966D, 1.1780972450961724D);
    pins[2] = new AngleRange(new Vector3(-halfWidth - 0.0D, halfHeight + 0.0D, 0.0D), 0.075D, 2.356194490192345D, 1.1780972450961724D);
    pins[3] = new AngleRange(new Vector3(-halfWidth - 0.0D, -halfHeight - 0.0D, 0.0D), 0.075D, -2.356194490192345D, 1.1780972450961724D);
    pins[4] = new AngleRange(new Vector3(0.0D, -halfHeight - -0.02D, 0.0D), 0.1D, -1.5707963267948966D, 1.1780972450961724D);
    pins[5] = new AngleRange(new Vector3(halfWidth + 0.0D, -halfHeight - 0.0D, 0.0D), 0.075D, -0.7853981633974483D, 1.1780972450961724D);
    edges = new Edge[18];
    edges[0] = new Edge(new Vector3(halfWidth, -halfHeight + inset, 0.0D), new Vector3(halfWidth, halfHeight - inset, 0.0D));
    // edges[1] and edges[2] are one bevel mirrored across the corner's diagonal by swapping the A
    // and B offsets between the axes.
    edges[1] = new Edge(new Vector3(halfWidth + bevelStartB, halfHeight - bevelStartA, 0.0D), new Vector3(halfWidth + bevelEndB, halfHeight - bevelEndA, 0.0D));
    edges[2] = new Edge(new Vector3(halfWidth - bevelEndA, halfHeight + bevelEndB, 0.0D), new Vector3(halfWidth - bevelStartA, halfHeight + bevelStartB, 0.0D));
    edges[3] = new Edge(new Vector3(halfWidth - inset, halfHeight, 0.0D), new Vector3(0.11D, halfHeight, 0.0D));
    edges[4] = new Edge(new Vector3(notchCenterX - 0.053D, halfHeight + notchCenterY, 0.0D), new Vector3(notchCenterX - 0.053D, halfHeight + notchCenterY + 0.1D, 0.0D));
    edges[5] = new Edge(new Vector3(-notchCenterX + 0.053D, halfHeight + notchCenterY + 0.1D, 0.0D), new Vector3(-notchCenterX + 0.053D, halfHeight + notchCenterY, 0.0D));
    edges[6] = new Edge(new Vector3(-0.11D, halfHeight, 0.0D), new Vector3(-halfWidth + inset, halfHeight, 0.0D));
    edges[7] = new Edge(new Vector3(-halfWidth + bevelStartA, halfHeight + bevelStartB, 0.0D), new Vector3(-halfWidth + bevelEndA, halfHeight + bevelEndB, 0.0D));
    edges[8] = new Edge(new Vector3(-halfWidth - bevelEndB, halfHeight - bevelEndA, 0.0D), new Vector3(-halfWidth - bevelStartB, halfHeight - bevelStartA, 0.0D));
    edges[9] = new Edge(new Vector3(-halfWidth, halfHeight - inset, 0.0D), new Vector3(-halfWidth, -halfHeight + inset, 0.0D));
    edges[10] = new Edge(new Vector3(-halfWidth - bevelStartB, -halfHeight + bevelStartA, 0.0D), new Vector3(-halfWidth - bevelEndB, -halfHeight + bevelEndA, 0.0D));
    edges[11] = new Edge(new Vector3(-halfWidth + bevelEndA, -halfHeight - bevelEndB, 0.0D), new Vector3(-halfWidth + bevelStartA, -halfHeight - bevelStartB, 0.0D));
    edges[12] = new Edge(new Vector3(-halfWidth + inset, -halfHeight, 0.0D), new Vector3(-0.11D, -halfHeight, 0.0D));
    edges[13] = new Edge(new Vector3(-notchCenterX + 0.053D, -halfHeight - notchCenterY, 0.0D), new Vector3(-notchCenterX + 0.053D, -halfHeight - notchCenterY - 0.1D, 0.0D));
    edges[14] = new Edge(new Vector3(notchCenterX - 0.053D, -halfHeight - notchCenterY - 0.1D, 0.0D), new Vector3(notchCenterX - 0.053D, -halfHeight - notchCenterY, 0.0D));
    edges[15] = new Edge(new Vector3(0.11D, -halfHeight, 0.0D), new Vector3(halfWidth - inset, -halfHeight, 0.0D));
    edges[16] = new Edge(new Vector3(halfWidth - bevelStartA, -halfHeight - bevelStartB, 0.0D), new Vector3(halfWidth - bevelEndA, -halfHeight - bevelEndB, 0.0D));
    edges[17] = new Edge(new Vector3(halfWidth + bevelEndB, -halfHeight + bevelEndA, 0.0D), new Vector3(halfWidth + bevelStartB, -halfHeight + bevelStartA, 0.0D));
    // Each group takes three consecutive edges in cyclic order starting at edges[5], so every edge
    // lands in exactly one group.
    rightEdges = new Edge[3];
    rightEdges[0] = edges[5];
    rightEdges[1] = edges[6];
    rightEdges[2] = edges[7];
    frontEdges = new Edge[3];
    frontEdges[0] = edges[8];
    frontEdges[1] = edges[9];
    frontEdges[2] = edges[10];
    backEdges = new Edge[3];
    backEdges[0] = edges[11];
    backEdges[1] = edges[12];
    backEdges[2] = edges[13];
    leftEdges = new Edge[3];
    leftEdges[0] = edges[14];
    leftEdges[1] = edges[15];
    leftEdges[2] = edges[16];
    bottomEdges = new Edge[3];
    bottomEdges[0] = edges[17];
    bottomEdges[1] = edges[0];
    bottomEdges[2] = edges[1];
    topEdges = new Edge[3];
    topEdges[0] = edges[2];
    topEdges[1] = edges[3];
    topEdges[2] = edges[4];
    // Each corner and each midpoint gets four arcs. The third argument is a boundary angle shifted
    // by half the fourth, which places it mid-sweep.
    arcs = new AngleTolerance[24];
    sideArcsOne = new AngleTolerance[4];
    sideArcsTwo = new AngleTolerance[4];
    sideArcsThree = new AngleTolerance[4];
    sideArcsFour = new AngleTolerance[4];
    sideArcsFive = new AngleTolerance[4];
    sideArcsSix = new AngleTolerance[4];
    // Centred 0.076 right of x = halfWidth with radius 0.076, this arc passes through (halfWidth,
    // halfHeight - inset), where edges[0] ends.
    arcs[0] = new AngleTolerance(new Vector3(halfWidth + 0.076D, halfHeight - inset, 0.0D), 0.076D, 3.141592653589793D - cornerAngle / 2.0D, cornerAngle);
    arcs[1] = new AngleTolerance(new Vector3(halfWidth + bevelCenterB, halfHeight - bevelCenterA, 0.0D), 0.1145D, 3.141592653589793D - cornerAngle - bevelAngle / 2.0D, bevelAngle);
    arcs[2] = new AngleTolerance(new Vector3(halfWidth - bevelCenterA, halfHeight + bevelCenterB, 0.0D), 0.1145D, -1.5707963267948966D + cornerAngle + bevelAngle / 2.0D, bevelAngle);
    arcs[3] = new AngleTolerance(new Vector3(halfWidth - inset, halfHeight + 0.076D, 0.0D), 0.076D, cornerAngle / 2.0D + -1.5707963267948966D, cornerAngle);
    // With radius 0.08 around (0.11, halfHeight + 0.08), this arc passes through (0.11,
    // halfHeight), the end of edges[3].
    arcs[4] = new AngleTolerance(new Vector3(0.11D, halfHeight + 0.08D, 0.0D), 0.08D, -1.5707963267948966D - notchAngle / 2.0D, notchAngle);
    arcs[5] = new AngleTolerance(new Vector3(notchCenterX, halfHeight + notchCenterY, 0.0D), 0.053D, -1.5707963267948966D - notchAngle - notchSweep / 2.0D, notchSweep);
    arcs[6] = new AngleTolerance(new Vector3(-notchCenterX, halfHeight + notchCenterY, 0.0D), 0.053D, notchAngle + -1.5707963267948966D + notchSweep / 2.0D, notchSweep);
    arcs[7] = new AngleTolerance(new Vector3(-0.11D, halfHeight + 0.08D, 0.0D), 0.08D, notchAngle / 2.0D + -1.5707963267948966D, notchAngle);
    arcs[8] = new AngleTolerance(new Vector3(-halfWidth + inset, halfHeight + 0.076D, 0.0D), 0.076D, -1.5707963267948966D - cornerAngle / 2.0D, cornerAngle);
    arcs[9] = new AngleTolerance(new Vector3(-halfWidth + bevelCenterA, halfHeight + bevelCenterB, 0.0D), 0.1145D, -1.5707963267948966D - cornerAngle - bevelAngle / 2.0D, bevelAngle);
    arcs[10] = new AngleTolerance(new Vector3(-halfWidth - bevelCenterB, halfHeight - bevelCenterA, 0.0D), 0.1145D, cornerAngle + bevelAngle / 2.0D, bevelAngle);
    arcs[11] = new AngleTolerance(new Vector3(-halfWidth - 0.076D, halfHeight - inset, 0.0D), 0.076D, cornerAngle / 2.0D, cornerAngle);
    arcs[12] = new AngleTolerance(new Vector3(-halfWidth - 0.076D, -halfHeight + inset, 0.0D), 0.076D, -cornerAngle / 2.0D, cornerAngle);
    arcs[13] = new AngleTolerance(new Vector3(-halfWidth - bevelCenterB, -halfHeight + bevelCenterA, 0.0D), 0.1145D, -cornerAngle - bevelAngle / 2.0D, bevelAngle);
    arcs[14] = new AngleTolerance(new Vector3(-halfWidth + bevelCenterA, -halfHeight - bevelCenterB, 0.0D), 0.1145D, 1.5707963267948966D + cornerAngle + bevelAngle / 2.0D, bevelAngle);
    arcs[15] = new AngleTolerance(new Vector3(-halfWidth + inset, -halfHeight - 0.076D, 0.0D), 0.076D, cornerAngle / 2.0D + 1.5707963267948966D, cornerAngle);
    arcs[16] = new AngleTolerance(new Vector3(-0.11D, -halfHeight - 0.08D, 0.0D), 0.08D, 1.5707963267948966D - notchAngle / 2.0D, notchAngle);
    arcs[17] = new AngleTolerance(new Vector3(-notchCenterX, -halfHeight - notchCenterY, 0.0D), 0.053D, notchSweep - notchSweep / 2.0D, notchSweep);
    arcs[18] = new AngleTolerance(new Vector3(notchCenterX, -halfHeight - notchCenterY, 0.0D), 0.053D, notchAngle + 1.5707963267948966D + notchSweep / 2.0D, notchSweep);
    arcs[19] = new AngleTolerance(new Vector3(0.11D, -halfHeight - 0.08D, 0.0D), 0.08D, notchAngle / 2.0D + 1.5707963267948966D, notchAngle);
    arcs[20] = new AngleTolerance(new Vector3(halfWidth - inset, -halfHeight - 0.076D, 0.0D), 0.076D, 1.5707963267948966D - cornerAngle / 2.0D, cornerAngle);
    arcs[21] = new AngleTolerance(new Vector3(halfWidth - bevelCenterA, -halfHeight - bevelCenterB, 0.0D), 0.1145D, 1.5707963267948966D - cornerAngle - bevelAngle / 2.0D, bevelAngle);
    arcs[22] = new AngleTolerance(new Vector3(halfWidth + bevelCenterB, -halfHeight + bevelCenterA, 0.0D), 0.1145D, -3.141592653589793D + cornerAngle + bevelAngle / 2.0D, bevelAngle);
    arcs[23] = new AngleTolerance(new Vector3(halfWidth + 0.076D, -halfHeight + inset, 0.0D), 0.076D, cornerAngle / 2.0D + -3.141592653589793D, cornerAngle);
    // Each group takes four consecutive arcs in cyclic order starting at arcs[22], so every arc
    // lands in exactly one group.
    sideArcsOne[0] = arcs[22];
    sideArcsOne[1] = arcs[23];
    sideArcsOne[2] = arcs[0];
    sideArcsOne[3] = arcs[1];
    sideArcsTwo[0] = arcs[2];
    sideArcsTwo[1] = arcs[3];
    sideArcsTwo[2] = arcs[4];
    sideArcsTwo[3] = arcs[5];
    sideArcsThree[0] = arcs[6];
    sideArcsThree[1] = arcs[7];
    sideArcsThree[2] = arcs[8];
    sideArcsThree[3] = arcs[9];
    sideArcsFour[0] = arcs[10];
    sideArcsFour[1] = arcs[11];
    sideArcsFour[2] = arcs[12];
    sideArcsFour[3] = arcs[13];
    sideArcsFive[0] = arcs[14];
    sideArcsFive[1] = arcs[15];
    sideArcsFive[2] = arcs[16];
    sideArcsFive[3] = arcs[17];
    sideArcsSix[0] = arcs[18];
    sideArcsSix[1] = arcs[19];
    sideArcsSix[2] = arcs[20];
    sideArcsSix[3] = arcs[21];
  }
}
