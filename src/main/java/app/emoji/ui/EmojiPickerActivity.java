/*
 * Base activity that uses the back press to close an open emoji picker, and performs the normal
 * back action only when no picker is open.
 */
package app.emoji.ui;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.emoji.picker.EmojiPickerHost;

/**
 * Closes an open emoji picker on back press before leaving the activity
 */
public class EmojiPickerActivity extends AppCompatActivity {
  public Listener listener;

  public @Override
  void onBackPressed() {
    // The listener must be an EmojiPickerHost; with no listener set, back behaves as usual.
    if (listener != null){
      EmojiPickerHost host = (EmojiPickerHost) listener;
      boolean processed = host.picker.isOpen;
      if (processed){
        host.picker.isOpen = false;
        host.picker.hide(0);
      }
      // A back press that closed the picker is consumed here, so the activity stays open.
      if (processed) return;
    }
    super.onBackPressed();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  public interface Listener {
  }
}
