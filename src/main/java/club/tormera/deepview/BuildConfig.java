package club.tormera.deepview;

public final class BuildConfig {
}
