package com.calvanix.activities;

/** (sin terminar) */
public class AutorizadosActivity extends MyActivity {
}
