package com.daldano.instaface.face.mixo.instaface.face.morphing.faceeditor.Screens;

// SCAFFOLD: to be written in full
public class EmojiActivity extends LocalActivity {
}
