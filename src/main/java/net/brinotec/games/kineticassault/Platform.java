/*
 * Identifies the target platform, which Game and Tuning use to choose their settings.
 */
package net.brinotec.games.kineticassault;

public enum Platform {
    ANY,
    OUYA,
    ANDROID,
    DESKTOP,
    HTML5
}
