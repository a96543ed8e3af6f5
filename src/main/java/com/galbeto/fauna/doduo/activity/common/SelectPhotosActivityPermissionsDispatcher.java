/*
 * Runs the read-storage permission flow before the activity shows its album.
 * showAlbumWithPermissionCheck does one of three things: it calls showAlbum at once, asks the
 * activity to show a rationale with a request object, or asks the system directly. The activity
 * must forward its permission result to onShowAlbumRequestPermissionsResult. That method matches
 * request code 1 and then calls showAlbum, onAlbumNeverAskAgain or onAlbumDenied.
 */
package com.galbeto.fauna.doduo.activity.common;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class SelectPhotosActivityPermissionsDispatcher {
  /**
   * This request code ties the system's result callback back to this flow; results with other
   * codes are ignored.
   */
  private static final int REQUEST_SHOW_ALBUM = 1;

  private static final String[] PERMISSIONS_SHOW_ALBUM = new String[]{"android.permission.READ_EXTERNAL_STORAGE"};

  private SelectPhotosActivityPermissionsDispatcher() {
  }

  static void showAlbumWithPermissionCheck(SelectPhotosActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSIONS_SHOW_ALBUM)) {
      target.showAlbum();
    } else {
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSIONS_SHOW_ALBUM)) {
        // The request object lets the activity decide later: proceed asks the system for the
        // permission, and cancel reports a denial.
        target.showRationaleForAlbum(new SelectPhotosActivityPermissionsDispatcher.SelectPhotosActivityShowAlbumPermissionRequest(target));
      } else {
        ActivityCompat.requestPermissions(target, PERMISSIONS_SHOW_ALBUM, REQUEST_SHOW_ALBUM);
      }
    }
  }

  static void onShowAlbumRequestPermissionsResult(SelectPhotosActivity target, int requestCode, int[] grantResults) {
    switch(requestCode) {
      case REQUEST_SHOW_ALBUM:
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.showAlbum();
        } else {
          // No rationale to show means the user chose "never ask again"
          if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSIONS_SHOW_ALBUM)) {
            target.onAlbumNeverAskAgain();
          } else {
            target.onAlbumDenied();
          }
        }
      default:
    }
  }

  private static final class SelectPhotosActivityShowAlbumPermissionRequest implements PermissionRequest {
    /**
     * A weak reference keeps a pending rationale from holding a finished activity alive; both
     * actions do nothing once the activity is collected.
     */
    private final WeakReference<SelectPhotosActivity> weakTarget;

    private SelectPhotosActivityShowAlbumPermissionRequest(SelectPhotosActivity target) {
      this.weakTarget = new WeakReference<>(target);
    }

    @Override
    public void proceed() {
      SelectPhotosActivity target = this.weakTarget.get();
      if (target != null) {
        ActivityCompat.requestPermissions(target, PERMISSIONS_SHOW_ALBUM, REQUEST_SHOW_ALBUM);
      }
    }

    @Override
    public void cancel() {
      SelectPhotosActivity target = this.weakTarget.get();
      if (target != null) {
        target.onAlbumDenied();
      }
    }
  }
}
