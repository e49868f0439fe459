/*
 * Activity whose onMAMCreate runs the base create step first and then obtains the
 * SecureStateManager instance, without keeping the returned reference.
 */
package app;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import androidx.annotation.Nullable;

import app.intent.SecureStateManager;

public class AppActivity extends AppCompatActivity
{
  @Override
  public void onMAMCreate(@Nullable Bundle savedInstanceState)
  {
    super.onMAMCreate(savedInstanceState);
    // Touches the secure state manager singleton
    SecureStateManager.getInstance();
  }
}
