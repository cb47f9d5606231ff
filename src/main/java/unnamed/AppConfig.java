package unnamed;

/**
 * App-wide settings.
 */
public final class AppConfig {
    /**
     * Folder under external storage where collages are saved.
     */
    public static String folderName = "PhotoCollage";
}
