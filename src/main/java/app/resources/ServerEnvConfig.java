/*
 * Holds three mutable static ints, all starting at 0, that any code may read or reassign.
 */
package app.resources;

/**
 * Build settings: which backend environment, server variant and app id this build uses. 0 is the
 * UAT backend of AppConfig.getServerUrl's default case.
 */
public abstract class ServerEnvConfig {
  public static int environment = 0;

  public static int serverEnv = 0;

  public static int appId = 0;
}
