package com.calvanix.activities;

/** (sin terminar) */
public class ActivityVisor extends MyActivity {
}
