/*
 * Byte codes selecting the scope of a menu search.
 */
package BlueLink.Enums;

public class EnumSearchType {
    public static final byte SearchAll = 0;
    public static final byte SearchAllSubsParentMenu = 1;
    public static final byte SearchThisMenu = 2;
}
