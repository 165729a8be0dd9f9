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
            final TypeAdapter delegate = gson.getDelegateAdapter(GsonTypeAdapterFactory.this, type);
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
                    if (in.g()) {
                        token = in.w();
                        switch (token){
                            case BEGIN_ARRAY:
                                in.a();
                                skipValue(in);
                                in.d();
                                break;
                            case END_ARRAY:
                                in.d();
                                break;
                            case BEGIN_OBJECT:
                                in.b();
                                skipValue(in);
                            case END_OBJECT:
                                in.e();
                                break;
                            case NAME:
                                in.r();
                                skipValue(in);
                                break;
                            case NUMBER:
                            case STRING:
                                in.t();
                                break;
                            case BOOLEAN:
                                in.j();
                                break;
                            case NULL:
                                in.s();
                                break;
                            default:
                        }
                    }
                }

            };
        }
}
