/*
 * Stand-in for the plot library's range hint (no registry serves that library). The shutter GUI
 * gives none, so it has no members.
 */
package data;

public interface SuggestedRange {
}
