package com.cybenia.config;

/**
 * The app's database holder, which FlowManager.init loads by name: it registers the Eld database
 * and its tables.
 */
public final class GeneratedDatabaseHolder extends DatabaseHolder {
  public GeneratedDatabaseHolder() {
    new EldEld_Database(this);
  }
}
