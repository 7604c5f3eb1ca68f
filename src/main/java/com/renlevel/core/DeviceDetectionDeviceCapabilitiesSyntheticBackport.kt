package com.renlevel.core
