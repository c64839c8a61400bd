package com.cytenor.anterroom.communicate.Presenter;

public class LivePresenter {
}
