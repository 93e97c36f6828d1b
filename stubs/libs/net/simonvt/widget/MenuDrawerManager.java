// Stand-in for the old android-menudrawer's MenuDrawerManager (net.simonvt:menudrawer, not on Maven
// Central): the type only; the one constructor that takes it does not keep it.
package net.simonvt.widget;

public class MenuDrawerManager {
}
