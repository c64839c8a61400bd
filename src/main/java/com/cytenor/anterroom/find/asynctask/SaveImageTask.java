package com.cytenor.anterroom.find.asynctask;

public class SaveImageTask {
}
