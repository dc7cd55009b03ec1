package eu.lanribex.io;

import com.google.gson.Gson;

import eu.lanribex.Auktionshaus;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;

/**
 * Writes an object as JSON to the sign file in the plug-in's data folder.
 */
public class JsonWriter<T> {

    public static final String FILE_NAME = "infosigns.json";

    public void writeJsonFromObject(T object) {
        try (Writer writer = new FileWriter(new File(Auktionshaus.getPlugin().getDataFolder(), FILE_NAME))) {
            new Gson().toJson(object, writer);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
