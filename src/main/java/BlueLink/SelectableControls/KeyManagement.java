/*
 * Declares a public class in this package that has no fields, constructors or methods.
 */
package BlueLink.SelectableControls;

public class KeyManagement {
}
