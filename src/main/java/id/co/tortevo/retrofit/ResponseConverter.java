/*
 * Converts every response body into an ApiResponse by reading the stream to text and handing it to
 * the ApiResponse constructor. The callbacks also use readStream to read 406 error bodies.
 */
package id.co.tortevo.retrofit;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;

import retrofit.converter.ConversionException;
import retrofit.converter.Converter;
import retrofit.mime.TypedInput;
import retrofit.mime.TypedOutput;

public class ResponseConverter implements Converter {

    public static String readStream(InputStream is) throws IOException {
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(is));
        StringBuilder result = new StringBuilder();
        String line;
        String newLine = System.getProperty("line.separator");
        // Lines are joined with no separator, so line breaks in the body are dropped.
        while ((line = bufferedReader.readLine()) != null) {
            result.append(line);
        }
        return result.toString();
    }

    @Override
    public ApiResponse fromBody(TypedInput body, Type type) throws ConversionException {

        String bodyResponse = null;

        // A read failure is only printed, and an ApiResponse is still built from the null text.
        try {
            bodyResponse = readStream(body.in());
        } catch (IOException e) {
            e.printStackTrace();
        }

        return new ApiResponse(bodyResponse);
    }

    @Override
    public TypedOutput toBody(Object o) {
        return null;
    }
}
