package app.factory;

/**
 * The configuration source that ExecutorFactory and RuntimeFactory hand on to what they build.
 */
public class ConfigLoader {
}
