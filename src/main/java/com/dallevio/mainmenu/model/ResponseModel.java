package com.dallevio.mainmenu.model;

import com.google.gson.JsonElement;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model whose top-level "uv" JSON object is mapped to the response field.
 */
public class ResponseModel {


    @SerializedName("uv")
    @Expose
    private UV response;

    public UV getResponse() {
        return response;
    }

    public void setResponse(UV response) {
        this.response = response;
    }


    /**
     * Keeps "success" and "data" as raw JsonElement, so they can hold any JSON type (boolean,
     * string, object or array), and callers must check the type before converting them.
     */
    public class UV{
        @SerializedName("success")
        private JsonElement success;
        @SerializedName("data")
        private JsonElement data;

        public JsonElement getData() {
            return data;
        }

        public JsonElement getSuccess() {
            return success;
        }

        public void setData(JsonElement data) {
            this.data = data;
        }

        public void setSuccess(JsonElement isSuccess) {
            this.success = isSuccess;
        }
    }
}
