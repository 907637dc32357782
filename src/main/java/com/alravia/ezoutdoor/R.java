package com.alravia.ezoutdoor;

public final class R {
}
