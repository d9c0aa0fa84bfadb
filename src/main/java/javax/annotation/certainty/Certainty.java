/*
 * Declares four certainty levels as plain enum constants with no behaviour of their own.
 */
package javax.annotation.certainty;

public enum Certainty
{
  ALWAYS,  UNKNOWN,  MAYBE,  NEVER;
}
