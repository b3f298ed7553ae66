package net.brinotec.games.kineticassault.ai;

/**
 * The ways an enemy or a meteor piece can move; Behavior.create gives the behavior of each.
 */
public enum BehaviorType {
	MeteorFallingAI,
	MeteorDeflectedAI,
	MeteorDebrisAI,
	SiphonAI,
	KabFallingAI,
	SwirlyZigZagAI,
	SwirlySimpleAI,
	SwirlySwoopAI
}
