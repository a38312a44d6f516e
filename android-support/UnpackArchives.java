// Build step of the android-support module, run as a Java source-file program: writes the class
// files of every archive in the first folder (a jar, or an AAR's classes.jar and libs/*.jar) into
// the second folder.

import java.io.IOException;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class UnpackArchives {

    public static void main(String[] args) throws IOException {
        Path output = Paths.get(args[1]);
        try (DirectoryStream<Path> archives = Files.newDirectoryStream(Paths.get(args[0]))) {
            for (Path archive : archives) {
                try (ZipInputStream zip = new ZipInputStream(Files.newInputStream(archive))) {
                    if (archive.toString().endsWith(".jar")) {
                        unpack(zip, output);
                        continue;
                    }
                    for (ZipEntry entry; (entry = zip.getNextEntry()) != null; ) {
                        String name = entry.getName();
                        if (name.equals("classes.jar") || (name.startsWith("libs/") && name.endsWith(".jar"))) {
                            // Not closed: closing it would close the AAR's stream too.
                            unpack(new ZipInputStream(zip), output);
                        }
                    }
                }
            }
        }
    }

    private static void unpack(ZipInputStream jar, Path output) throws IOException {
        for (ZipEntry entry; (entry = jar.getNextEntry()) != null; ) {
            if (entry.isDirectory() || entry.getName().startsWith("META-INF/")) {
                continue;
            }
            Path target = output.resolve(entry.getName());
            Files.createDirectories(target.getParent());
            Files.copy(jar, target, StandardCopyOption.REPLACE_EXISTING);
        }
    }
}
