package com.cytenor.anterroom.find.adapter;

public class JsPopAdapter {
}
