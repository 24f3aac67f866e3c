/*
 * Two plain constants with no fields or behaviour.
 */
package kz.ixtavio.enums;

/**
 * Profile kinds the server sends under subject_type.
 */
public enum UserType {
	USER, EXPERT
}
