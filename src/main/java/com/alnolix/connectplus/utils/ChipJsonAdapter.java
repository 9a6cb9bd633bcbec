/*
 * Gson TypeAdapter that writes a Material Chip as a JSON object holding only its text, and
 * rebuilds a Chip from that text using the Context given to the constructor.
 */
package com.alnolix.connectplus.utils;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import android.content.Context;
import java.io.IOException;

import com.google.android.material.chip.Chip;
import com.google.gson.TypeAdapter;

public class ChipJsonAdapter extends TypeAdapter<Chip> {

    private Context context;

    public ChipJsonAdapter(Context context){
        this.context=context;
    }

    @Override
    public void write(JsonWriter writer, Chip value) throws IOException {

        writer.beginObject();
        // Only the text is written; any other state on the chip is lost in a round trip.
        writer.name("text").value(value.getText().toString());

        writer.endObject();

    }

    /**
     * Reads one object; fields other than text are skipped, so {"text":"Wheat","id":3} still gives
     * a chip labelled Wheat.
     */
    @Override
    public Chip read(JsonReader reader) throws IOException {
        String chipText = null;

        reader.beginObject();

        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("text")) {
                chipText = reader.nextString();
            } else {
                reader.skipValue();
            }
        }
        reader.endObject();

        // An object without a text field yields null rather than an empty chip.
        if (chipText != null) {
            Chip chip = new Chip(context);
            chip.setText(chipText);
            return chip;
        } else {
            return null;
        }
    }
}
