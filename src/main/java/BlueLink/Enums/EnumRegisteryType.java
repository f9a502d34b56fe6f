/*
 * Registration modes read by RegistryMangment; RegDisable stops all prompts.
 */
package BlueLink.Enums;

public class EnumRegisteryType {

    public final static byte RegDisable = 0;
    public final static byte RegForce = 1;
    public final static byte RegSelective = 2;

}
