<?xml version="1.0" encoding="utf-8"?>
<typeNodes>
  <typeNode tid="11">要闻</typeNode>
  <typeNode tid="12">国内</typeNode>
  <typeNode tid="13">国际</typeNode>
  <typeNode tid="14">本地</typeNode>
  <typeNode tid="15">体育</typeNode>
  <typeNode tid="16">娱乐</typeNode>
</typeNodes>
