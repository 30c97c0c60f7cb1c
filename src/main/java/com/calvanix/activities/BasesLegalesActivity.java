package com.calvanix.activities;

/** (sin terminar) */
public class BasesLegalesActivity extends MyActivity {
}
