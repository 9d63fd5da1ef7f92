/*
 * Retries a method once its runtime permissions are granted. A method calls requirePermissions,
 * which requests what is missing and throws CodedCheckedException so the method stops. When the
 * user answers, onRequestPermissionsResult finds the public method whose PermissionAnnotation code
 * equals the request code and calls it again with no arguments, and this time the check passes.
 * Denials go to onPermissionDenied.
 */
package com.fenbevia.renbo.activity;

import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;

import com.fenbevia.renbo.annotation.PermissionAnnotation;
import com.fenbevia.renbo.app.AppManager;
import com.fenbevia.renbo.exception.CodedCheckedException;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class PermissionHandlerActivity extends AppCompatActivity {

  /**
   * When all permissions are granted, re-invokes the method annotated with the matching
   * permission code; otherwise reports the denial.
   */
  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                         @NonNull int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);

    // An empty grantResults array means the request was interrupted, and then nothing is called.
    boolean allGranted = false;
    if (grantResults.length >= 1) {
      // Any denial wins; for example {GRANTED, DENIED} leaves allGranted false.
      for (int result : grantResults) {
        if (result == PackageManager.PERMISSION_DENIED) {
          allGranted = false;
          break;
        } else {
          allGranted = true;
        }
      }
      try {
        if (allGranted) {
          // getMethods lists public methods, inherited ones included, so annotated methods must be
          // public and take no parameters; the first one with a matching code is used.
          Method[] methods = getClass().getMethods();
          for (Method method : methods) {
            if (method.isAnnotationPresent(PermissionAnnotation.class)) {
              PermissionAnnotation annotation = method.getAnnotation(PermissionAnnotation.class);
              if (annotation.permissionCode() == requestCode) {
                // An exception thrown by the called method, including a new CodedCheckedException,
                // arrives wrapped and is only logged.
                method.invoke(this);
                break;
              }
            }
          }
        } else {
          onPermissionDenied(requestCode);
        }
      } catch (IllegalAccessException e) {
        e.printStackTrace();
      } catch (InvocationTargetException e) {
        e.printStackTrace();
      } catch (RuntimeException e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * An empty permission list counts as granted.
   */
  private boolean hasPermissions(String... perms) {
    for (String perm : perms) {
      if (ContextCompat.checkSelfPermission(this, perm) != PackageManager.PERMISSION_GRANTED) {
        return false;
      }
    }
    return true;
  }

  /**
   * Requests the missing permissions and throws, so the caller stops until the result arrives.
   */
  public final void requirePermissions(int code, String... perms) throws CodedCheckedException {
    if (!hasPermissions(perms)) {
      ActivityCompat.requestPermissions(this, perms, code);
      throw new CodedCheckedException(code);
    }
  }

  protected void onPermissionDenied(int permissionCode) {}

  /**
   * Uses the application-wide instance from AppManager, so it needs no activity.
   */
  public static boolean isPermissionGranted(String permission) {
    return ContextCompat.checkSelfPermission(AppManager.getInstance(), permission) == PackageManager.PERMISSION_GRANTED;
  }

}
