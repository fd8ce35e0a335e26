// Stand-in for Fast Android Networking (not served): request priority.
package com.androidnetworking.common;

public enum Priority { LOW, MEDIUM, HIGH, IMMEDIATE }
