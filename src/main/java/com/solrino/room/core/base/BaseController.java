package com.solrino.room.core.base;

public class BaseController {
}
