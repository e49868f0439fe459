package app.data2;

import android.content.ContentValues;

import app.model3.Message2;

/** Builds the message model of a stored message row. */
public final class ModelMapper {
    private ModelMapper() {
    }

    public static Message2 toModel(ContentValues row) {
        return new Message2(row);
    }
}
