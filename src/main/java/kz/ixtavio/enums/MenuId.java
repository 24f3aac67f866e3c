/*
 * Six plain constants with no fields: five entries plus None.
 */
package kz.ixtavio.enums;

/**
 * Entries of the left menu; a screen names its own to mark it as current.
 */
public enum MenuId {
	Live, AddPrediction, UpdatePrediction, Registration, Auth, None
}
