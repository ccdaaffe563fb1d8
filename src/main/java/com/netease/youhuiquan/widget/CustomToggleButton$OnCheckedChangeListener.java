package com.netease.youhuiquan.widget;
