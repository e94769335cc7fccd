/*
 * Holds the custom C2D_MESSAGE permission name as a string constant.
 */
package zalsadex.demo.wifihotspot;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.wifihotspot.sudo.permission.C2D_MESSAGE";
    }
}
