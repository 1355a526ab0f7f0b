/*
 * Wires NavigationViewActivity's view fields to the views in its layout and hooks the route-launch
 * button to the activity. The one-argument constructor searches the window's decor view, so the
 * activity's content must already be set. Each lookup fails if its id is missing or the view has
 * the wrong type. unbind clears every field and the click listener, and it can succeed only once
 * per binding.
 */
package com.alvarex.enrichai.app.driverapp.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alvarex.enrichai.app.driverapp.R;
import com.mapbox.mapboxsdk.maps.MapView;

public class NavigationViewActivity_ViewBinding implements Unbinder {
  private NavigationViewActivity target;

  /**
   * Kept so unbind can detach the click listener after the target's button field has been nulled.
   */
  private View launchRouteBtnView;

  @UiThread
  public NavigationViewActivity_ViewBinding(NavigationViewActivity target) {
    // getDecorView spans the whole window, so this form needs setContentView to have run first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NavigationViewActivity_ViewBinding(final NavigationViewActivity target, View source) {
    this.target = target;

    View view;
    target.mapView = Utils.findRequiredViewAsType(source, R.id.mapView, "field 'mapView'", MapView.class);
    view = Utils.findRequiredView(source, R.id.launchRouteBtn, "field 'launchRouteBtn' and method 'onRouteLaunchClick'");
    target.launchRouteBtn = Utils.castView(view, R.id.launchRouteBtn, "field 'launchRouteBtn'", Button.class);
    launchRouteBtnView = view;
    // The debouncing listener suppresses rapid repeat clicks, so a quick double tap does not
    // launch the route twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRouteLaunchClick();
      }
    });
    target.loading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'loading'", ProgressBar.class);
    target.linearLayout = Utils.findRequiredViewAsType(source, R.id.layout_direction, "field 'linearLayout'", LinearLayout.class);
    target.textDest = Utils.findRequiredViewAsType(source, R.id.text_dest, "field 'textDest'", TextView.class);
    target.imageBreakdown = Utils.findRequiredViewAsType(source, R.id.image_breakdown, "field 'imageBreakdown'", ImageView.class);
    target.imageGps = Utils.findRequiredViewAsType(source, R.id.image_gps, "field 'imageGps'", ImageView.class);
    target.imageMessage = Utils.findRequiredViewAsType(source, R.id.image_message, "field 'imageMessage'", ImageView.class);
    target.txtCount = Utils.findRequiredViewAsType(source, R.id.txt_count, "field 'txtCount'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NavigationViewActivity target = this.target;
    // A second unbind hits this check, because the first one nulled the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mapView = null;
    target.launchRouteBtn = null;
    target.loading = null;
    target.linearLayout = null;
    target.textDest = null;
    target.imageBreakdown = null;
    target.imageGps = null;
    target.imageMessage = null;
    target.txtCount = null;

    // Drops the listener so its anonymous class no longer holds a reference to the activity.
    launchRouteBtnView.setOnClickListener(null);
    launchRouteBtnView = null;
  }
}
