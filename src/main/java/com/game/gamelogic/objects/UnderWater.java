/*
 * Turns a map rectangle into a sensor body of fluid that pushes on whatever overlaps it. Begin and
 * end contacts keep a map from each touching fixture to the fluid fixture, and tell a Player when
 * it enters or leaves. Each act call clips every tracked fixture against the fluid polygon with
 * Sutherland–Hodgman. It then applies buoyancy at the submerged centroid, drag and lift on each
 * leading edge, and angular drag. The clipping work lists are fields reused on every call.
 */
package com.game.gamelogic.objects;

import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.maps.objects.RectangleMapObject;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.ObjectMap;
import com.core.object.BaseMapObject;

import app.game.GameContext;

import app.game2.PhysicsConfig;

import java.util.ArrayList;
import java.util.Iterator;

public class UnderWater extends BaseMapObject {
	private Rectangle bounds;
	private Vector2 gravity;
	/**
	 * Keyed by the object's fixture, so each fixture is tracked once and a repeat contact just
	 * replaces its entry; the value is the fluid fixture whose density is used.
	 */
	private final ObjectMap<Fixture, Fixture> objectFluidPairs = new ObjectMap<Fixture, Fixture>();

	@Override
	public void OnBeginContact(BaseMapObject mapObject, Fixture mFixture, Contact contact, Fixture fixture) {
		super.OnBeginContact(mapObject, mFixture, contact, fixture);
		// addObjectFluidPair ignores fixtures without user data.
		addObjectFluidPair(mFixture, fixture);
		//-------------------------
		if(mapObject instanceof Player) {
			((Player) mapObject).setUnderWater(true, mFixture);
		}
	}

	@Override
	public void OnEndContact(BaseMapObject mapObject, Fixture mFixture, Contact contact, Fixture fixture) {
		super.OnEndContact(mapObject, mFixture, contact, fixture);
		// Removal is by the object fixture alone.
		removeObjectFluidPair(mFixture);
		//-------------------------
		if(mapObject instanceof Player) {
			((Player) mapObject).setUnderWater(false, mFixture);
		}
	}

	@Override
	public void act(float deltaTime) {
		// Applies buoyancy, drag and lift to every object touching the water
		Iterator<ObjectMap.Entry<Fixture, Fixture>> it = objectFluidPairs.iterator();
		while (it.hasNext()) {
			ObjectMap.Entry<Fixture, Fixture> pair = it.next();

			// A Player in the jumping state is skipped and gets no water forces that step.
			if((pair.key.getBody().getUserData() instanceof Player) && ((Player)pair.key.getBody().getUserData()).getCurState().equals(Creature.State.JUMPING)) {
				continue;
			}

			ArrayList<Vector2> submergedVertices = findIntersectionOfFixtures(pair.key, pair.value);
			// Fewer than three clipped vertices means no overlapping area, which includes the
			// circle case, where the lists are empty.
			if (submergedVertices.size() > 2) {
				float area = computeArea(submergedVertices);
				Vector2 centroid = computeCentroid(submergedVertices, area);
				float displacedMass = pair.value.getDensity() * area;
				// Buoyancy is the weight of displaced fluid, opposing gravity: with gravity (0,
				// -10), density 2.5 and 0.4 m² submerged, the displaced mass is 1 and the force is
				// (0, 10). cpy leaves the stored gravity vector unchanged.
				Vector2 buoyancyForce = gravity.cpy().scl(-displacedMass);
				if(buoyancyForce.isZero()) {
                    GameContext.log("Underwater", "buoyancyForce: " + buoyancyForce + ", " + centroid);
                    // Returns from act altogether, so pairs not yet visited get no force this
                    // step.
                    return;
				}
				pair.key.getBody().applyForce(buoyancyForce, centroid, false);

				// Loop through each edge of the submerged area
				for (int j = 0; j < submergedVertices.size(); j++) {
					Vector2 subA = submergedVertices.get(j);
					// The modulo wraps the last vertex back to the first, closing the polygon.
					Vector2 subB = submergedVertices.get((j + 1) % submergedVertices.size());
					Vector2 mid = subA.cpy().add(subB).scl(0.5f);
					// Relative velocity of object and fluid at the edge midpoint; v is then
					// normalised, and vLen keeps its size.
					Vector2 v = pair.key.getBody().getLinearVelocityFromWorldPoint(mid)
							.sub(pair.value.getBody().getLinearVelocityFromWorldPoint(mid));
					float vLen = v.len(); // vLen will be reused many many
					// times, so cache it.
					v.nor();
					Vector2 bcVec = subB.cpy().sub(subA);
					float faceLen = bcVec.len();
					bcVec.nor();

					// This is the drag in the direction of the face normal
					Vector2 normalVec = new Vector2(bcVec.y, -bcVec.x);
					float velDot = normalVec.dot(v);
					// Edges facing away from the motion get no drag or lift.
					if (velDot < 0.0f)
						continue;

					// Drag grows with edge length and speed squared; e.g. velDot 1, a 0.5 m edge,
					// density 2.5 and speed 2 give 5, applied against the motion.
					float dragMag = velDot * faceLen * pair.value.getDensity() * vLen * vLen;
					Vector2 dragForce = v.cpy().scl(-dragMag);
					pair.key.getBody().applyForce(dragForce, mid, false);

					float liftMag = (float) (velDot * bcVec.dot(v)) * faceLen * pair.value.getDensity() * vLen * vLen;
					// Lift is perpendicular to the flow and scaled by both the normal and the
					// tangential part of the flow direction.
					Vector2 liftForce = new Vector2(v.y, -v.x);
					liftForce.scl(liftMag);
					pair.key.getBody().applyForce(liftForce, mid, false);
				}
				// Angular damping in proportion to the submerged area.
				float torque = area * -pair.key.getBody().getAngularVelocity(); // viscous angular drag
				pair.key.getBody().applyTorque(torque, false);
			}
		}
	}

	public void addObjectFluidPair(Fixture object, Fixture fluid) {
		if (object.getUserData() != null)
			this.objectFluidPairs.put(object, fluid);
	}

	// Signed polygon area (shoelace formula)
	public float computeArea(ArrayList<Vector2> polygon) {
		float area = 0;
		for (int i = 0; i < polygon.size(); i++) {
			area += polygon.get(i).x * (i + 1 == polygon.size() ? polygon.get(0).y : polygon.get(i + 1).y)
					- (i + 1 == polygon.size() ? polygon.get(0).x : polygon.get(i + 1).x) * polygon.get(i).y;
		}
		// Positive for counter-clockwise order; e.g. the unit square (0,0),(1,0),(1,1),(0,1) gives
		// 1.
		return area * 0.5f;
	}

	// Polygon centroid for the given signed area
	public Vector2 computeCentroid(ArrayList<Vector2> polygon, float area) {
		float cX = 0, cY = 0;
		for (int i = 0; i < polygon.size(); i++) {
			float zHold = polygon.get(i).x * (i + 1 == polygon.size() ? polygon.get(0).y : polygon.get(i + 1).y)
					- (i + 1 == polygon.size() ? polygon.get(0).x : polygon.get(i + 1).x) * polygon.get(i).y;
			cX += (polygon.get(i).x + (i + 1 == polygon.size() ? polygon.get(0).x : polygon.get(i + 1).x)) * zHold;
			cY += (polygon.get(i).y + (i + 1 == polygon.size() ? polygon.get(0).y : polygon.get(i + 1).y)) * zHold;
		}
		// Dividing by 6·area also cancels the sign for clockwise input; the unit square gives
		// (0.5, 0.5). Needs a non-zero area.
		return new Vector2(cX / 6 / area, cY / 6 / area);
	}


	/**
	 * Shared work lists; each findIntersectionOfFixtures call clears them, so a returned list
	 * stays valid only until the next call.
	 */
	ArrayList<Vector2> subject = new ArrayList<>();
	ArrayList<Vector2> clipper = new ArrayList<>();
	ArrayList<Vector2> result = new ArrayList<>();



	public void doIntersection(ArrayList<Vector2> poly1, ArrayList<Vector2> poly2) {
		subject = poly1;
		// Clipping starts from the subject's vertices; each pass below replaces result with a new
		// list.
		result = poly1;
		clipper = poly2;
		clipPolygon();
	}

	// Implementation of the Sutherland-Hodgman algorithm
	private void clipPolygon() {
		int i, len, slen;
		Vector2 A, B, E, S;
		boolean S_inside, E_inside;
		slen = clipper.size();
		for (i = 0; i < slen; i++) {
			len = result.size();
			ArrayList<Vector2> input = result;
			result = new ArrayList<Vector2>(len);
			// Clip edge A→B runs from the previous clipper vertex to the current one, wrapping at
			// index 0.
			A = clipper.get((i + slen - 1) % slen);
			B = clipper.get(i);
			for (int j = 0; j < len; j++) {
				E = input.get((j + len - 1) % len);
				S = input.get(j);
				S_inside = isInside(A, B, S);
				E_inside = isInside(A, B, E);
				// For each subject edge E→S: if S is inside, keep S, adding the crossing point
				// first when entering; when leaving, add only the crossing point.
				if (S_inside) {
					if (!E_inside)
						result.add(intersection(A, B, E, S));
					result.add(S);
				} else if (E_inside)
					result.add(intersection(A, B, E, S));
			}
		}
	}

	private boolean isInside(Vector2 a, Vector2 b, Vector2 c) {
		// True when c lies strictly left of a→b; with a=(0,0), b=(1,0), c=(0.5,1) it compares 0.5
		// > -0.5. Points on the line count as outside.
		return (a.x - c.x) * (b.y - c.y) > (a.y - c.y) * (b.x - c.x);
	}

	private Vector2 intersection(Vector2 a, Vector2 b, Vector2 p, Vector2 q) {
		// Each line is written as A·x + B·y = C and solved by Cramer's rule.
		float A1 = b.y - a.y;
		float B1 = a.x - b.x;
		float C1 = A1 * a.x + B1 * a.y;
		float A2 = q.y - p.y;
		float B2 = p.x - q.x;
		float C2 = A2 * p.x + B2 * p.y;
		float Delta = A1 * B2 - A2 * B1; // assumes the lines are not parallel
		return new Vector2((B2 * C1 - B1 * C2) / Delta, (A1 * C2 - A2 * C1) / Delta);
	}

	public ArrayList<Vector2> findIntersectionOfFixtures(Fixture fA, Fixture fB) {
		subject.clear();
		result.clear();
		clipper.clear();
		ArrayList<Vector2> verticesA = new ArrayList<>();
		ArrayList<Vector2> verticesB = new ArrayList<>();
		// Circle shapes are not clipped
		if (fA.getUserData() != null && !(fA.getShape() instanceof CircleShape)) {
			// Both shapes are cast to PolygonShape, so the fluid fixture must be a polygon.
			PolygonShape polyA = (PolygonShape) fA.getShape();
			PolygonShape polyB = (PolygonShape) fB.getShape();
			Vector2 vec = new Vector2();
			for (int i = 0; i < polyA.getVertexCount(); i++) {
				polyA.getVertex(i, vec);
				// Local vertices become world points so both polygons share one frame; new Vector2
				// copies each result.
				verticesA.add(new Vector2(fA.getBody().getWorldPoint(vec)));
			}
			for (int i = 0; i < polyB.getVertexCount(); i++) {
				polyB.getVertex(i, vec);
				verticesB.add(new Vector2(fB.getBody().getWorldPoint(vec)));
			}
		}
		// With empty lists, the clip yields an empty result, which act treats as no overlap.
		doIntersection(verticesA, verticesB);
		return result;
	}
	
	public void removeObjectFluidPair(Fixture object) {
		this.objectFluidPairs.remove(object);
	}

	@Override
	public void init(World world, MapObject mapObject) {
		bounds = ((RectangleMapObject) mapObject).getRectangle();
		// Buoyancy in act scales this vector, so it must be set before any contacts arrive.
		gravity = world.getGravity();
		setWorld(world, mapObject);
		initPhysics(world);
		setGameObjectUserData();
	}

	@Override
	public void initPhysics(World world) {
        BodyDef bd = new BodyDef();
        // A default BodyDef gives a static body.
        body = world.createBody(bd);
        FixtureDef fd = new FixtureDef();
		PolygonShape shape = new PolygonShape();
		// The box matches the map rectangle's size in metres.
		shape.setAsBox(bounds.getWidth()/2/PhysicsConfig.PPM, bounds.getHeight()/2/PhysicsConfig.PPM);
		fd.filter.maskBits = 402;
		fd.shape = shape;
		fd.restitution =  0.0F;
		fd.isSensor = true;
		// The sensor fixture still carries a density, which act reads as the fluid density.
		fd.density = 2.5f;
		fd.friction = 0.2f;
		body.createFixture(fd).setUserData(this);
		shape.dispose();
	}
}
