package hk.braderix.m6.utils;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

public abstract class JsonUtils {

    /**
     * Unknown properties are skipped, so stored JSON written by another version of a bean still
     * reads.
     */
    public static ObjectMapper getObjectMapper(){
        // Each call builds a new mapper, so one caller's configuration never reaches another.
        ObjectMapper mapper = new ObjectMapper();
        mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        return mapper;
    }
}
