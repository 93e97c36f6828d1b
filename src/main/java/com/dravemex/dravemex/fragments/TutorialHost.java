/*
 * Declares an empty marker interface that has no methods at all.
 */
package com.dravemex.dravemex.fragments;

public interface TutorialHost {
}
