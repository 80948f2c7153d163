// Stand-in for the support library's ActionBarDrawerToggle: the type only (the code keeps an unset field of it).
package android.support.v4.app;

/**
 * Empty, where the library class has constructors and listens to the drawer.
 */
public class ActionBarDrawerToggle {
}
