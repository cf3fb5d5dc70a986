package com.dalrozo.chatsnap.fragments

/**
 * Shared key for the story id, used both in fragment arguments and in activity intent extras.
 */
const val STORY_KEY = "story_key"
