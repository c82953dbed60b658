package com.fenvatix.artofearthify;

import androidx.appcompat.app.AppCompatActivity;

public abstract class ArtOfEarthifyActivity extends AppCompatActivity {

	public static final boolean DEVELOPER_MODE = false;

	public abstract void toaster(String message, int duration);
}
