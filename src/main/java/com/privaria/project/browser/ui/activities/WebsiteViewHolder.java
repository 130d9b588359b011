/*
 * Plain holder for the image button, text view and image view of one website row, plus a link back
 * to its WebsiteActivity.
 */
package com.privaria.project.browser.ui.activities;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

public final class WebsiteViewHolder
{
  public ImageButton imageButton;
  public TextView textView;

  public ImageView imageView;

  final WebsiteActivity websiteActivity;

  public WebsiteViewHolder(WebsiteActivity websiteActivity)
  {
    this.websiteActivity = websiteActivity;
  }
}
