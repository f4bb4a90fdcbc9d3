package com.valvavia.android.model.net.api;

public interface FileApi {
}
