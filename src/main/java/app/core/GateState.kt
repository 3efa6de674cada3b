/*
 * Lists the three gate states in declaration order: PENDING, CREATING, then CREATED.
 */
package app.core

enum class GateState { PENDING, CREATING, CREATED }
