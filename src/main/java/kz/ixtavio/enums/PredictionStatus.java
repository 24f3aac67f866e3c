/*
 * Three plain constants; WIN and LOST match the server's result strings.
 */
package kz.ixtavio.enums;

/**
 * Result of a prediction; UNKNOWN while the event has not been played.
 */
public enum PredictionStatus {
	WIN, LOST, UNKNOWN
}
