/*
 * Gson factory that wraps the adapter Gson would otherwise use for each type, so a value that
 * fails to parse becomes null instead of aborting the whole read. Writing passes straight through
 * to that delegate. After a failed read, the reader's current value is skipped so parsing can go
 * on with the next field or element.
 */
package com.dorraro.tuxiaoliu.util;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public  class GsonTypeAdapterFactory implements TypeAdapterFactory {
        @Override
        public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
            // getDelegateAdapter skips this factory, so the wrapper never wraps itself and
            // recurses.
            final TypeAdapter delegate = gson.getDelegateAdapter(this, type);
            return new TypeAdapter<T>() {
                @Override
                public void write(JsonWriter out, T value) throws IOException {
                    delegate.write(out, value);
                }
                @Override
                public T read(JsonReader in) throws IOException {
                    try {
                        return  (T) delegate.read(in);
                    } catch (Throwable t) {
                        skipValue(in);
                        return null;
                    }
                }
                // 解析失败时跳过当前的值
                private void skipValue(JsonReader in) throws IOException {
                    JsonToken token;
                    // Nothing is consumed when the enclosing array or object has no further items.
                    if (in.hasNext()) {
                        token = in.peek();
                        switch (token){
                            case BEGIN_ARRAY:
                                in.beginArray();
                                while (in.hasNext()) skipValue(in);
                                in.endArray();
                                break;
                            case END_ARRAY:
                                in.endArray();
                                break;
                            case BEGIN_OBJECT:
                                in.beginObject();
                                while (in.hasNext()) skipValue(in);
                            // BEGIN_OBJECT falls through to here once its members are skipped, so
                            // endObject closes the object it opened.
                            case END_OBJECT:
                                in.endObject();
                                break;
                            case NAME:
                                // A property name is consumed together with the value that follows
                                // it.
                                in.nextName();
                                skipValue(in);
                                break;
                            case NUMBER:
                            case STRING:
                                // nextString also consumes NUMBER tokens and returns their text.
                                in.nextString();
                                break;
                            case BOOLEAN:
                                in.nextBoolean();
                                break;
                            case NULL:
                                in.nextNull();
                                break;
                            default:
                        }
                    }
                }

            };
        }
}
