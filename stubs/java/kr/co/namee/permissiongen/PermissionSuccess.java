/*
 * Stand-in for PermissionGen's @PermissionSuccess (PermissionGen is not served here): marks the
 * public no-argument method PermissionGen calls once every permission of its request code is
 * granted.
 */
package kr.co.namee.permissiongen;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface PermissionSuccess {
    int requestCode();
}
